/*
 * Response model for the policy query, using public fields: a status code, a message and
 * obj.privContent holding the policy text.
 */
package com.miriza.camera.inscription.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public static class Obj {
        public String privContent;
    }
    public int code;
    public Obj obj;
    public String msg;
}
