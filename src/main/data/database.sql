-- The app's database, shipped as assets/database.zip (the build zips the SQLite file made from
-- this script). exercices, foto, exercices_types, categories_guides, guides and days hold the
-- app's data, with a row for each language; workouts, work_custom and reminder hold the user's.
PRAGMA user_version = 1;

CREATE TABLE exercices_types (id INTEGER PRIMARY KEY, id_type INTEGER, lang TEXT, nume TEXT, foto TEXT);
INSERT INTO exercices_types (id_type, lang, nume, foto) VALUES
  (1, 'en', 'Chest', 'chest'),
  (2, 'en', 'Legs', 'legs'),
  (1, 'fr', 'Pectoraux', 'chest'),
  (2, 'fr', 'Jambes', 'legs'),
  (1, 'de', 'Brust', 'chest'),
  (2, 'de', 'Beine', 'legs'),
  (1, 'it', 'Petto', 'chest'),
  (2, 'it', 'Gambe', 'legs'),
  (1, 'es', 'Pecho', 'chest'),
  (2, 'es', 'Piernas', 'legs'),
  (1, 'ja', '胸', 'chest'),
  (2, 'ja', '脚', 'legs'),
  (1, 'ko', '가슴', 'chest'),
  (2, 'ko', '다리', 'legs'),
  (1, 'pt', 'Peito', 'chest'),
  (2, 'pt', 'Pernas', 'legs'),
  (1, 'ru', 'Грудь', 'chest'),
  (2, 'ru', 'Ноги', 'legs'),
  (1, 'sv', 'Bröst', 'chest'),
  (2, 'sv', 'Ben', 'legs'),
  (1, 'tr', 'Göğüs', 'chest'),
  (2, 'tr', 'Bacak', 'legs'),
  (1, 'zh', '胸部', 'chest'),
  (2, 'zh', '腿部', 'legs'),
  (1, 'nl', 'Borst', 'chest'),
  (2, 'nl', 'Benen', 'legs'),
  (1, 'th', 'อก', 'chest'),
  (2, 'th', 'ขา', 'legs');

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
-- The other languages that the app offers name no exercise yet: blank names and texts, which
-- the app shows in English.
INSERT INTO exercices (id_exercice, lang, id_type, nume, text)
  SELECT e.id_exercice, l.lang, e.id_type, '', '' FROM exercices e,
    (SELECT 'de' AS lang UNION ALL SELECT 'it' UNION ALL SELECT 'es' UNION ALL SELECT 'ja' UNION ALL SELECT 'ko'
     UNION ALL SELECT 'pt' UNION ALL SELECT 'ru' UNION ALL SELECT 'sv' UNION ALL SELECT 'tr' UNION ALL SELECT 'zh' UNION ALL SELECT 'nl' UNION ALL SELECT 'th') l
  WHERE e.lang = 'en' ORDER BY l.lang, e.id;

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
  (2, 'fr', 'Avancé', 'advanced'),
  (1, 'de', 'Anfänger', 'beginner'),
  (2, 'de', 'Fortgeschritten', 'advanced'),
  (1, 'it', 'Principiante', 'beginner'),
  (2, 'it', 'Avanzato', 'advanced'),
  (1, 'es', 'Principiante', 'beginner'),
  (2, 'es', 'Avanzado', 'advanced'),
  (1, 'ja', '初心者', 'beginner'),
  (2, 'ja', '上級者', 'advanced'),
  (1, 'ko', '초급', 'beginner'),
  (2, 'ko', '고급', 'advanced'),
  (1, 'pt', 'Iniciante', 'beginner'),
  (2, 'pt', 'Avançado', 'advanced'),
  (1, 'ru', 'Новичок', 'beginner'),
  (2, 'ru', 'Продвинутый', 'advanced'),
  (1, 'sv', 'Nybörjare', 'beginner'),
  (2, 'sv', 'Avancerad', 'advanced'),
  (1, 'tr', 'Başlangıç', 'beginner'),
  (2, 'tr', 'İleri', 'advanced'),
  (1, 'zh', '初级', 'beginner'),
  (2, 'zh', '高级', 'advanced'),
  (1, 'nl', 'Beginner', 'beginner'),
  (2, 'nl', 'Gevorderd', 'advanced'),
  (1, 'th', 'ผู้เริ่มต้น', 'beginner'),
  (2, 'th', 'ขั้นสูง', 'advanced');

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
  (3, 'fr', 'Trois jours par semaine'),
  (2, 'de', 'Zwei Tage pro Woche'),
  (3, 'de', 'Drei Tage pro Woche'),
  (2, 'it', 'Due giorni a settimana'),
  (3, 'it', 'Tre giorni a settimana'),
  (2, 'es', 'Dos días a la semana'),
  (3, 'es', 'Tres días a la semana'),
  (2, 'ja', '週2日'),
  (3, 'ja', '週3日'),
  (2, 'ko', '주 2일'),
  (3, 'ko', '주 3일'),
  (2, 'pt', 'Dois dias por semana'),
  (3, 'pt', 'Três dias por semana'),
  (2, 'ru', 'Два дня в неделю'),
  (3, 'ru', 'Три дня в неделю'),
  (2, 'sv', 'Två dagar i veckan'),
  (3, 'sv', 'Tre dagar i veckan'),
  (2, 'tr', 'Haftada iki gün'),
  (3, 'tr', 'Haftada üç gün'),
  (2, 'zh', '每周两天'),
  (3, 'zh', '每周三天'),
  (2, 'nl', 'Twee dagen per week'),
  (3, 'nl', 'Drie dagen per week'),
  (2, 'th', 'สัปดาห์ละสองวัน'),
  (3, 'th', 'สัปดาห์ละสามวัน');

CREATE TABLE workouts (id INTEGER PRIMARY KEY AUTOINCREMENT, nume TEXT, nmb_days INTEGER);
CREATE TABLE work_custom (id INTEGER PRIMARY KEY AUTOINCREMENT, id_workouts INTEGER, day INTEGER, id_exercices INTEGER);
CREATE TABLE reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, repeat TEXT, active INTEGER, sound TEXT, sound_uri TEXT, time_id TEXT);

-- The lists are read in the order their rows were written (a workout's exercises by day, a
-- guide's by day): these indexes let every query start from the workout or the guide.
CREATE INDEX exercices_exercice ON exercices (id_exercice, lang);
CREATE INDEX foto_exercice ON foto (id_exercice);
CREATE INDEX guides_guide ON guides (id_categ_guide, id_num_days);
CREATE INDEX work_custom_workout ON work_custom (id_workouts);
