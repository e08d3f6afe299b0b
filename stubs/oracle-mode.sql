-- ORACLE stand-in extras: what the code's ORACLE-branch SQL calls and MariaDB's sql_mode=ORACLE lacks.
-- Load into hrp_ora after src/main/resources/db/hrp-mariadb.sql: mariadb hrp_ora < stubs/oracle-mode.sql
SET sql_mode=ORACLE;
DELIMITER //
-- TO_DATE(text, 'yyyy-mm-dd hh24:mi:ss'): like Oracle, any punctuation in text and format separates fields
CREATE OR REPLACE FUNCTION TO_DATE(p_str VARCHAR2, p_fmt VARCHAR2) RETURN DATETIME DETERMINISTIC AS
BEGIN
	RETURN STR_TO_DATE(REGEXP_REPLACE(p_str, '[^0-9A-Za-z]+', ' '),
		REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REGEXP_REPLACE(LOWER(p_fmt), '[^0-9a-z]+', ' '),
			'yyyy', '%Y'), 'hh24', '%H'), 'mi', '%i'), 'mm', '%m'), 'dd', '%d'), 'ss', '%s'));
END;
//
DELIMITER ;
