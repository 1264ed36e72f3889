// Parse Server on PostgreSQL, with the recording mail adapter.
const { ParseServer } = require('parse-server');
const config = require('./config');
const recordingMailAdapter = require('./mail-adapter');

ParseServer.startApp({
  ...config.server,
  port: config.port,
  mountPath: '/parse',
  emailAdapter: recordingMailAdapter(config.mailFile),
}).catch((error) => {
  console.error(error);
  process.exit(1);
});
