-- Data of the example: two templates, three tasks of alice and bob, an escalation.
INSERT INTO TASK_TEMPL (TKTID, NAME, NAMESPACE, KIND, STATE, VALID_FROM) VALUES
  ('_TKT:100', 'ApproveOrder', 'http://example/orders', 105, 1, TS('2008-01-01T00:00:00')),
  ('_TKT:200', 'ShipOrder', 'http://example/orders', 105, 1, TS('2008-01-01T00:00:00'));
INSERT INTO TASK_TEMPL_DESC (TKTID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_TKT:100', 'default', 'Approve order', 'Approve a customer order'),
  ('_TKT:100', 'de', 'Bestellung genehmigen', 'Eine Kundenbestellung genehmigen'),
  ('_TKT:200', 'default', 'Ship order', 'Ship an approved order');
INSERT INTO TASK (TKIID, NAME, TKTID, KIND, STATE, PRIORITY, DUE) VALUES
  ('_TKI:101', 'approve101', '_TKT:100', 105, 2, 1, TS('2008-05-01T12:00:00')),
  ('_TKI:102', 'approve102', '_TKT:100', 105, 2, 5, TS('2008-06-01T12:00:00')),
  ('_TKI:201', 'ship201', '_TKT:200', 105, 2, 5, TS('2008-07-01T12:00:00'));
INSERT INTO TASK_DESC (TKIID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_TKI:101', 'default', 'Order 101 of ACME', NULL),
  ('_TKI:101', 'de', 'Bestellung 101 von ACME', NULL),
  ('_TKI:102', 'default', NULL, NULL);
INSERT INTO TASK_CPROP (TKIID, NAME, STRING_VALUE) VALUES
  ('_TKI:101', 'customer', 'ACME'), ('_TKI:102', 'customer', 'Initech'), ('_TKI:201', 'customer', 'ACME');
INSERT INTO ESCALATION (ESIID, NAME, TKIID, STATE) VALUES ('_ESI:101', 'late101', '_TKI:101', 2);
INSERT INTO ESCALATION_DESC (ESIID, LOCALE, DISPLAY_NAME, DESCRIPTION) VALUES
  ('_ESI:101', 'default', 'Order is late', 'Nobody approved the order in time'),
  ('_ESI:101', 'de', 'Bestellung verspätet', 'Niemand hat die Bestellung rechtzeitig genehmigt');
INSERT INTO WORK_ITEM (WIID, OBJECT_ID, REASON, OWNER_ID, GROUP_NAME, EVERYBODY) VALUES
  ('_WI:101', '_TKI:101', 1, 'alice', NULL, 0),
  ('_WI:102', '_TKI:102', 1, 'alice', NULL, 0),
  ('_WI:201', '_TKI:201', 1, 'bob', NULL, 0),
  ('_WI:301', '_ESI:101', 6, 'alice', NULL, 0);
