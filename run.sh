#!/usr/bin/env bash
# Starts the app on a screen against the server stand-in: ./run.sh SCREEN [key=value extras] [steps]
# (see README). Runs the ScreenRunner host under Robolectric through Maven.
set -euo pipefail
cd "$(dirname "$0")"
[ $# -ge 1 ] || { echo "usage: ./run.sh SCREEN [key=value ...] [click=ID|TEXT type=ID:TEXT type=:TEXT item=RV:POS child=RV:POS:ID scroll=ID:PX date=YYYY-MM-DD time=HH:MM back login=ACCOUNT wait=MS ...]"; exit 2; }
args=$(printf '%s\001' "$@")
mvn -B -q test -Dtest=ScreenRunner -Dsurefire.failIfNoSpecifiedTests=false "-Drun.args=$args" 2>&1 \
  | grep -vE '^\[(INFO|WARNING)\]|^WARNING:|^$' || true
