// The backend's settings, shared by server.js and seed.js. The application id and client key
// are the app's (src/main/res/values/strings.xml); everything runs on this machine.
const path = require('path');

const port = 1337;
const serverURL = `http://127.0.0.1:${port}/parse`;

module.exports = {
  port,
  mailFile: path.join(__dirname, 'mail.log'),
  server: {
    databaseURI: 'postgres://gamepredictor:gamepredictor@127.0.0.1:5432/gamepredictor',
    appId: 'gamepredictor',
    clientKey: 'gamepredictor-client-key',
    masterKey: 'gamepredictor-master-key',
    masterKeyIps: ['127.0.0.1', '::1'],
    serverURL,
    publicServerURL: serverURL,
    appName: 'Game Predictor',
    verifyUserEmails: true,
    enforcePrivateUsers: false,
    allowClientClassCreation: false,
    passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
  },
};
