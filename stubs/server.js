// Stand-in for the warehouse backend, which can't be had here: its REST API and /ws socket on in-memory
// data, on 127.0.0.1:$PORT (3001 if unset).
const http = require('http');
const crypto = require('crypto');
const { WebSocketServer } = require('ws');

const users = [
  { id: 'u1', username: 'admin', password: 'admin123', name: '管理员', employeeId: 'E1', role: 'admin' },
  { id: 'u2', username: 'zhang', password: 'zhang123', name: '张三', employeeId: 'E2', role: 'staff' },
];
const warehouses = [{ id: 'main', name: '主仓库' }, { id: 'east', name: '东区仓库' }];
const item = (id, warehouseId, name, stock, minStock) => ({ id, warehouseId, name, stock, minStock, unit: '件' });
const items = [item('i1', 'main', '螺丝', 500, 100), item('i2', 'main', '扳手', 8, 10),
  item('i3', 'east', '纸箱', 120, 50), item('i4', 'east', '胶带', 30, 30)];
const record = (warehouseId, itemName, type, quantity, daysAgo, operator = '张三', notes) => ({
  id: crypto.randomUUID(), warehouseId, itemName, type, quantity, unit: '件', operator, notes,
  timestamp: new Date(Date.now() - daysAgo * 86400000).toISOString(),
});
const records = [record('main', '扳手', 'out', 2, 2), record('main', '螺丝', 'in', 200, 0), record('east', '纸箱', 'out', 30, 0)];
const tokens = new Set();

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function stats(list, wid) {
  const today = new Date().toDateString();
  const moved = (type) => records.filter((r) => r.warehouseId === wid && r.type === type &&
    new Date(r.timestamp).toDateString() === today).reduce((sum, r) => sum + r.quantity, 0);
  const totalStock = list.reduce((sum, i) => sum + i.stock, 0);
  const lowStock = list.filter((i) => i.stock <= i.minStock).length;
  return { totalItems: list.length, totalStock, todayIn: moved('in'), todayOut: moved('out'), lowStock };
}

function book(res, { warehouseId, itemName, type, quantity, operator, notes }) {
  const it = items.find((i) => i.warehouseId === warehouseId && i.name === itemName);
  if (!it || !['in', 'out'].includes(type) || !(Number.isInteger(quantity) && quantity > 0)) {
    return send(res, 400, { error: 'bad record' });
  }
  it.stock += type === 'in' ? quantity : -quantity;
  records.push(record(warehouseId, itemName, type, quantity, 0, operator, notes));
  const update = JSON.stringify({ type: 'update', message: `${itemName} ${type} ${quantity}` });
  sockets.clients.forEach((ws) => ws.send(update));
  send(res, 200, records.at(-1));
}

function handle(req, res, body) {
  const url = new URL(req.url, 'http://localhost');
  const route = req.method + ' ' + url.pathname;
  if (route === 'POST /api/login') {
    const user = users.find((u) => u.username === body.username && u.password === body.password);
    if (!user) return send(res, 401, { error: '用户名或密码错误' });
    const token = crypto.randomUUID();
    tokens.add(token);
    const { password, ...shown } = user;
    return send(res, 200, { success: true, token, user: shown });
  }
  if (!tokens.has((req.headers.authorization || '').replace('Bearer ', ''))) return send(res, 401, { error: '未登录' });
  const wid = url.searchParams.get('warehouseId');
  const inventory = items.filter((i) => i.warehouseId === wid);
  switch (route) {
    case 'POST /api/records': return book(res, body);
    case 'GET /api/warehouses': return send(res, 200, warehouses);
    case 'GET /api/inventory': return send(res, 200, inventory);
    case 'GET /api/stats': return send(res, 200, stats(inventory, wid));
    case 'GET /api/records': return send(res, 200, records.filter((r) => r.warehouseId === wid).reverse()
      .slice(0, Number(url.searchParams.get('limit')) || 50));
  }
  send(res, 404, { error: 'not found' });
}

const server = http.createServer((req, res) => {
  let text = '';
  req.on('data', (chunk) => { text += chunk; });
  req.on('end', () => {
    let body;
    try { body = JSON.parse(text || '{}'); } catch { return send(res, 400, { error: 'bad JSON' }); }
    handle(req, res, body);
  });
}).listen(Number(process.env.PORT) || 3001, '127.0.0.1');
const sockets = new WebSocketServer({ server, path: '/ws' });
