#!/usr/bin/env bash
# (Re)creates on a running local MariaDB the databases hrp (MYSQL mode) and hrp_ora (the ORACLE stand-in),
# the user hrp/hrp, and loads the schema with its seed rows; hrp_ora also gets stubs/oracle-mode.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
mariadb <<'SQL'
DROP DATABASE IF EXISTS hrp;
DROP DATABASE IF EXISTS hrp_ora;
CREATE DATABASE hrp CHARACTER SET utf8mb4;
CREATE DATABASE hrp_ora CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'hrp'@'localhost' IDENTIFIED BY 'hrp';
CREATE USER IF NOT EXISTS 'hrp'@'127.0.0.1' IDENTIFIED BY 'hrp';
GRANT ALL PRIVILEGES ON hrp.* TO 'hrp'@'localhost';
GRANT ALL PRIVILEGES ON hrp_ora.* TO 'hrp'@'localhost';
GRANT ALL PRIVILEGES ON hrp.* TO 'hrp'@'127.0.0.1';
GRANT ALL PRIVILEGES ON hrp_ora.* TO 'hrp'@'127.0.0.1';
SQL
mariadb hrp < src/main/resources/db/hrp-mariadb.sql
mariadb hrp_ora < src/main/resources/db/hrp-mariadb.sql
mariadb hrp_ora < stubs/oracle-mode.sql
