CREATE TABLE placeholder (a);
