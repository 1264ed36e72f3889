// Parse Server on PostgreSQL, with the recording mail adapter.
const express = require('express');
const { ParseServer } = require('parse-server');
const config = require('./config');
const recordingMailAdapter = require('./mail-adapter');

async function main() {
  const server = new ParseServer({ ...config.server, emailAdapter: recordingMailAdapter(config.mailFile) });
  await server.start();
  const app = express();
  // Parse Server answers a password reset for an unknown email with code 101; the Parse API that
  // the app was written for answers 205 (EMAIL_NOT_FOUND), which LoginActivity handles.
  app.post('/parse/requestPasswordReset', (req, res, next) => {
    const json = res.json.bind(res);
    res.json = (body) => json(body && body.code === 101 ? { ...body, code: 205 } : body);
    next();
  });
  app.use('/parse', server.app);
  app.listen(config.port, '127.0.0.1');
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
