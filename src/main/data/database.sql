-- The app's database, shipped as assets/database.zip (the build zips the SQLite file made from
-- this script). exercices, foto, exercices_types, categories_guides, guides and days hold the
-- app's data, with a row for each language; workouts, work_custom and reminder hold the user's.
PRAGMA user_version = 1;

CREATE TABLE exercices_types (id INTEGER PRIMARY KEY, id_type INTEGER, lang TEXT, nume TEXT, foto TEXT);
INSERT INTO exercices_types (id_type, lang, nume, foto) VALUES
  (1, 'en', 'Chest', 'chest'),
  (2, 'en', 'Legs', 'legs'),
  (1, 'fr', 'Pectoraux', 'chest'),
  (2, 'fr', 'Jambes', 'legs');

CREATE TABLE exercices (id INTEGER PRIMARY KEY, id_exercice INTEGER, lang TEXT, id_type INTEGER, nume TEXT, text TEXT);
INSERT INTO exercices (id, id_exercice, lang, id_type, nume, text) VALUES
  (1, 1, 'en', 1, 'Push-up', 'Hands under the shoulders, body straight.\nLower the chest to the floor and push back up.'),
  (2, 2, 'en', 1, 'Bench press', 'Lie on the bench, lower the bar to the chest and press it up.'),
  (3, 3, 'en', 1, 'Dumbbell fly', 'Arms slightly bent, open them wide and bring the dumbbells together above the chest.'),
  (4, 4, 'en', 2, 'Squat', 'Feet shoulder-width apart, sit back until the thighs are level, then stand up.'),
  (5, 5, 'en', 2, 'Lunge', 'Step forward and lower the back knee towards the floor, then step back.'),
  (6, 1, 'fr', 1, 'Pompes', 'Mains sous les épaules, corps droit.\nDescendez la poitrine vers le sol puis remontez.'),
  (7, 2, 'fr', 1, 'Développé couché', 'Allongé sur le banc, descendez la barre vers la poitrine puis poussez.'),
  (8, 3, 'fr', 1, '', ''),
  (9, 4, 'fr', 2, 'Squat', 'Pieds écartés à largeur d''épaules, descendez puis remontez.'),
  (10, 5, 'fr', 2, 'Fente', 'Faites un grand pas en avant et descendez le genou arrière, puis revenez.');

CREATE TABLE foto (id INTEGER PRIMARY KEY, id_exercice INTEGER, name TEXT, number INTEGER);
INSERT INTO foto (id_exercice, name, number) VALUES
  (1, 'pushup', 3),
  (2, 'benchpress', 2),
  (3, 'dumbbellfly', 2),
  (4, 'squat', 3),
  (5, 'lunge', 2);

CREATE TABLE categories_guides (id INTEGER PRIMARY KEY, id_categ INTEGER, lang TEXT, categ_name TEXT, image TEXT);
INSERT INTO categories_guides (id_categ, lang, categ_name, image) VALUES
  (1, 'en', 'Beginner', 'beginner'),
  (2, 'en', 'Advanced', 'advanced'),
  (1, 'fr', 'Débutant', 'beginner'),
  (2, 'fr', 'Avancé', 'advanced');

CREATE TABLE guides (id INTEGER PRIMARY KEY, id_categ_guide INTEGER, id_num_days INTEGER, day INTEGER, id_exercices INTEGER);
INSERT INTO guides (id_categ_guide, id_num_days, day, id_exercices) VALUES
  (1, 2, 1, 1),
  (1, 2, 1, 4),
  (1, 2, 2, 2),
  (1, 2, 2, 5),
  (2, 3, 1, 2),
  (2, 3, 1, 3),
  (2, 3, 2, 4),
  (2, 3, 3, 5),
  (2, 3, 3, 1);

CREATE TABLE days (id INTEGER PRIMARY KEY, id_day INTEGER, lang TEXT, title TEXT);
INSERT INTO days (id_day, lang, title) VALUES
  (2, 'en', 'Two days a week'),
  (3, 'en', 'Three days a week'),
  (2, 'fr', 'Deux jours par semaine'),
  (3, 'fr', 'Trois jours par semaine');

CREATE TABLE workouts (id INTEGER PRIMARY KEY AUTOINCREMENT, nume TEXT, nmb_days INTEGER);
CREATE TABLE work_custom (id INTEGER PRIMARY KEY AUTOINCREMENT, id_workouts INTEGER, day INTEGER, id_exercices INTEGER);
CREATE TABLE reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, repeat TEXT, active INTEGER, sound TEXT, sound_uri TEXT, time_id TEXT);

-- The lists are read in the order their rows were written (a workout's exercises by day, a
-- guide's by day): these indexes let every query start from the workout or the guide.
CREATE INDEX exercices_exercice ON exercices (id_exercice, lang);
CREATE INDEX foto_exercice ON foto (id_exercice);
CREATE INDEX guides_guide ON guides (id_categ_guide, id_num_days);
CREATE INDEX work_custom_workout ON work_custom (id_workouts);
