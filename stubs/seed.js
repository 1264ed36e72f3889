// Loads the seed: creates every class the app reads or writes, empties them, and loads the
// settings, sports, leagues, teams, matches around today, users, a group and scores. Each run
// starts the same. Users' passwords are in the README.
const fs = require('fs');
const config = require('./config');

const headers = {
  'X-Parse-Application-Id': config.server.appId,
  'X-Parse-Master-Key': config.server.masterKey,
  'Content-Type': 'application/json',
};

async function call(method, path, body) {
  const response = await fetch(config.server.serverURL + path, {
    method,
    headers,
    body: body === undefined ? undefined : JSON.stringify(body),
  });
  const json = await response.json();
  if (!response.ok) {
    const error = new Error(`${method} ${path}: ${JSON.stringify(json)}`);
    error.code = json.code;
    throw error;
  }
  return json;
}

const pointer = (className, objectId) => ({ __type: 'Pointer', className, objectId });
const pointerTo = (targetClass) => ({ type: 'Pointer', targetClass });
const date = (dayOffset, hour) => {
  const day = new Date();
  day.setUTCHours(hour, 0, 0, 0);
  day.setUTCDate(day.getUTCDate() + dayOffset);
  return { __type: 'Date', iso: day.toISOString() };
};

const schemas = {
  AppSettings: { appVersion: { type: 'Number' }, playStoreURL: { type: 'String' } },
  Sport: { name: { type: 'String' }, SCORE_TEXTVIEW_LENGTH: { type: 'Number' }, SOCIAL_MEDIA_MESSAGE: { type: 'String' } },
  League: { name: { type: 'String' }, sport: pointerTo('Sport'), isDrawAllowed: { type: 'Boolean' } },
  Team: { name: { type: 'String' } },
  Match: {
    team1: pointerTo('Team'), team2: pointerTo('Team'), winner: pointerTo('Team'), schedule: { type: 'Date' },
    venue: { type: 'String' }, score1: { type: 'Number' }, score2: { type: 'Number' }, matchNo: { type: 'String' },
    status: { type: 'Number' }, league: pointerTo('League'),
  },
  Group: { name: { type: 'String' }, groupCode: { type: 'String' }, league: pointerTo('League'), owner: pointerTo('_User') },
  UserGroupMapping: { group: pointerTo('Group'), user: pointerTo('_User'), league: pointerTo('League') },
  UserScore: {
    user: pointerTo('_User'), group: pointerTo('Group'), league: pointerTo('League'),
    score: { type: 'Number' }, winnerCount: { type: 'Number' },
  },
  UserPrediction: {
    user: pointerTo('_User'), match: pointerTo('Match'), league: pointerTo('League'), winner: pointerTo('Team'),
    score1: { type: 'Number' }, score2: { type: 'Number' }, isMatchDraw: { type: 'Boolean' },
  },
  GroupPrediction: { group: pointerTo('Group'), prediction: pointerTo('UserPrediction') },
};

async function ensureClass(className, fields) {
  let existing = null;
  try {
    existing = await call('GET', `/schemas/${className}`);
  } catch (error) {
    if (error.code !== 103) throw error;
  }
  if (existing === null) {
    await call('POST', `/schemas/${className}`, { className, fields });
    return;
  }
  const missing = {};
  for (const [name, field] of Object.entries(fields)) {
    if (!existing.fields[name]) missing[name] = field;
  }
  // A test may have closed one of the class's permissions; they open to all again.
  const all = { '*': true };
  const classLevelPermissions = {
    ACL: { '*': { read: true, write: true } }, find: all, get: all, count: all, create: all, update: all, delete: all,
    addField: all, protectedFields: { '*': [] },
  };
  await call('PUT', `/schemas/${className}`, { className, fields: missing, classLevelPermissions });
}

async function create(className, fields) {
  const { objectId } = await call('POST', `/classes/${className}`, fields);
  return objectId;
}

async function createUser(email, password, screenName, emailVerified) {
  const { objectId } = await call('POST', '/users', { username: email, email, password, screenName });
  await call('PUT', `/users/${objectId}`, { emailVerified });
  return objectId;
}

async function main() {
  fs.writeFileSync(config.mailFile, '');
  await ensureClass('_User', { screenName: { type: 'String' } });
  for (const [className, fields] of Object.entries(schemas)) {
    await ensureClass(className, fields);
  }
  for (const className of ['_Session', '_User', ...Object.keys(schemas)]) {
    await call('DELETE', `/purge/${className}`);
  }

  await create('AppSettings', { appVersion: 1, playStoreURL: 'market://details?id=com.calvenia.gamepredictor' });

  const cricket = await create('Sport', {
    name: 'Cricket T20',
    SCORE_TEXTVIEW_LENGTH: 3,
    SOCIAL_MEDIA_MESSAGE: 'I have predicted that TeamName will win the match. Team1 will score Score1 Run1Text. Team2 will score Score2 Run2Text.',
  });
  const football = await create('Sport', {
    name: 'Football',
    SCORE_TEXTVIEW_LENGTH: 2,
    SOCIAL_MEDIA_MESSAGE: 'I have predicted that TeamName will win the match. Team1 will score Score1 Goal1Text. Team2 will score Score2 Goal2Text.',
  });
  const cricketLeague = await create('League', { name: 'Premier Cricket League', sport: pointer('Sport', cricket), isDrawAllowed: false });
  const footballLeague = await create('League', { name: 'Football Cup', sport: pointer('Sport', football), isDrawAllowed: true });

  const team = {};
  for (const name of ['Harbour Hawks', 'Valley Lions', 'Coast Riders', 'Hill Rangers', 'River United', 'City Rovers', 'North Athletic', 'South Wanderers']) {
    team[name] = pointer('Team', await create('Team', { name }));
  }
  const cricketOf = pointer('League', cricketLeague);
  const footballOf = pointer('League', footballLeague);
  const match = async (fields) => create('Match', { score1: 0, score2: 0, ...fields });

  // Status: 0 upcoming, 1 in progress, 2 finished, 3 draw.
  const finished = await match({
    matchNo: '1', league: cricketOf, team1: team['Harbour Hawks'], team2: team['Valley Lions'], schedule: date(-3, 14),
    venue: 'Harbour Oval', status: 2, score1: 182, score2: 165, winner: team['Harbour Hawks'],
  });
  const draw = await match({
    matchNo: '2', league: footballOf, team1: team['River United'], team2: team['City Rovers'], schedule: date(-2, 18),
    venue: 'Riverside Stadium', status: 3, score1: 1, score2: 1,
  });
  await match({
    matchNo: '3', league: cricketOf, team1: team['Coast Riders'], team2: team['Hill Rangers'], schedule: date(0, 9),
    venue: 'Coast Park', status: 1,
  });
  await match({
    matchNo: '4', league: cricketOf, team1: team['Valley Lions'], team2: team['Coast Riders'], schedule: date(0, 14),
    venue: 'Valley Ground', status: 0,
  });
  await match({
    matchNo: '5', league: footballOf, team1: team['North Athletic'], team2: team['South Wanderers'], schedule: date(0, 19),
    venue: 'North Park', status: 0,
  });
  await match({
    matchNo: '6', league: footballOf, team1: team['City Rovers'], team2: team['North Athletic'], schedule: date(2, 18),
    venue: 'City Arena', status: 0,
  });
  await match({ matchNo: '7', league: cricketOf, schedule: date(4, 14), venue: 'Final venue to be announced', status: 0 });

  const alice = await createUser('alice@example.com', 'alice123', 'alice', true);
  const bob = await createUser('bob@example.com', 'bob12345', 'bob', true);
  const carol = await createUser('carol@example.com', 'carol123', 'carol', true);
  await createUser('dave@example.com', 'dave1234', 'dave', false);
  const user = (id) => pointer('_User', id);

  const group = await create('Group', { name: 'office', groupCode: 'OFC123', league: cricketOf, owner: user(alice) });
  for (const member of [alice, bob, carol]) {
    await create('UserGroupMapping', { group: pointer('Group', group), user: user(member), league: cricketOf });
  }

  // League-wide rows have no group. Alice leads on score, bob on winners.
  const scores = [
    [alice, cricketOf, null, 30, 2], [bob, cricketOf, null, 20, 5], [carol, cricketOf, null, 10, 3],
    [alice, footballOf, null, 4, 1], [bob, footballOf, null, 6, 0],
    [alice, cricketOf, group, 12, 1], [bob, cricketOf, group, 8, 4],
  ];
  for (const [member, league, inGroup, score, winnerCount] of scores) {
    const row = { user: user(member), league, score, winnerCount };
    if (inGroup) row.group = pointer('Group', inGroup);
    await create('UserScore', row);
  }

  const correct = await create('UserPrediction', {
    user: user(alice), match: pointer('Match', finished), league: cricketOf, winner: team['Harbour Hawks'],
    score1: 180, score2: 160, isMatchDraw: false,
  });
  await create('UserPrediction', {
    user: user(alice), match: pointer('Match', draw), league: footballOf, winner: team['River United'],
    score1: 2, score2: 1, isMatchDraw: false,
  });
  await create('GroupPrediction', { group: pointer('Group', group), prediction: pointer('UserPrediction', correct) });

  console.log('seed loaded');
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
