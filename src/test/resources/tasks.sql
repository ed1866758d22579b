-- Test data for the task manager replacement: alice sees tasks 1 to 3, bob task 4 and escalation 2.
INSERT INTO TASK_TEMPL (TKTID, NAME, NAMESPACE, KIND, STATE, VALID_FROM, IS_INLINE) VALUES
  ('_TKT:1', 'ReviewInvoice', 'http://test/invoices', 105, 1, TS('2008-01-01T00:00:00'), 0),
  ('_TKT:2', 'ApproveInline', 'http://test/invoices', 105, 1, TS('2008-01-01T00:00:00'), 1),
  ('_TKT:3', 'Ship', 'http://test/shipping', 101, 1, TS('2008-01-01T00:00:00'), 0);
INSERT INTO TASK_TEMPL_DESC (TKTID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_TKT:1', 'default', 'Review invoice', 'Check an invoice'),
  ('_TKT:1', 'de', 'Rechnung prüfen', 'Eine Rechnung prüfen'),
  ('_TKT:3', 'default', NULL, NULL);
INSERT INTO TASK (TKIID, NAME, TKTID, KIND, STATE, PRIORITY, DUE, OWNER) VALUES
  ('_TKI:1', 'invoice1', '_TKT:1', 105, 2, 3, TS('2008-02-01T12:00:00'), 'alice'),
  ('_TKI:2', 'invoice2', '_TKT:1', 105, 2, 5, TS('2008-03-01T12:00:00'), NULL),
  ('_TKI:3', 'ship3', '_TKT:3', 101, 2, 5, TS('2008-04-01T12:00:00'), NULL),
  ('_TKI:4', 'secret4', '_TKT:3', 101, 2, 5, TS('2008-02-01T12:00:00'), 'bob');
INSERT INTO TASK_DESC (TKIID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_TKI:1', 'default', 'Invoice 4711', 'Invoice of ACME'),
  ('_TKI:1', 'de', 'Rechnung 4711', 'Rechnung von ACME'),
  ('_TKI:1', 'de_CH', 'Rechnung 4711 CH', 'Rechnung von ACME CH'),
  ('_TKI:2', 'default', NULL, NULL),
  ('_TKI:3', 'default', NULL, NULL);
INSERT INTO TASK_CPROP (TKIID, NAME, STRING_VALUE) VALUES
  ('_TKI:1', 'customer', 'ACME'),
  ('_TKI:1', 'amount', '100'),
  ('_TKI:2', 'customer', 'Initech');
INSERT INTO ESC_TEMPL (ESTID, NAME, TKTID) VALUES ('_EST:1', 'Overdue', '_TKT:1');
INSERT INTO ESC_TEMPL_DESC (ESTID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_EST:1', 'default', 'Overdue', 'The task is overdue');
INSERT INTO ESCALATION (ESIID, NAME, TKIID, ESTID, STATE, ACTION) VALUES
  ('_ESI:1', 'overdue1', '_TKI:1', '_EST:1', 2, 1),
  ('_ESI:2', 'overdue2', '_TKI:2', '_EST:1', 2, 1);
INSERT INTO ESCALATION_DESC (ESIID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_ESI:1', 'de', 'Überfällig', 'Die Rechnung ist überfällig');
INSERT INTO WORK_ITEM (WIID, OBJECT_ID, REASON, OWNER_ID, GROUP_NAME, EVERYBODY) VALUES
  ('_WI:1', '_TKI:1', 1, 'alice', NULL, 0),
  ('_WI:2', '_TKI:2', 1, 'alice', NULL, 0),
  ('_WI:3', '_TKI:3', 1, NULL, NULL, 1),
  ('_WI:4', '_TKI:4', 1, 'bob', NULL, 0),
  ('_WI:5', '_TKI:2', 1, NULL, 'clerks', 0),
  ('_WI:6', '_ESI:1', 6, 'alice', NULL, 0),
  ('_WI:7', '_ESI:2', 6, 'bob', NULL, 0);
