function setCompany(name) { document.getElementById('company').textContent = name; }
function textModify(name) { document.getElementById('app').textContent = name; }
function setNotice(text) { document.getElementById('notice').textContent = text; }
