// Stand-in for a mail server: Parse Server's email adapter that records each mail (to, subject,
// text with its link) as one JSON line in a file instead of sending it, so that a verification
// or password-reset link can be followed by a test or by hand.
const fs = require('fs');

module.exports = function recordingMailAdapter(file) {
  return {
    sendMail({ to, subject, text }) {
      fs.appendFileSync(file, JSON.stringify({ to, subject, text }) + '\n');
      return Promise.resolve();
    },
  };
};
