#!/usr/bin/env bash
# README start command: builds if needed, starts the stand-in backend (backend.BackendServer) on a free loopback
# port, boots the app's launcher under Robolectric (src/test/.../AppStart.kt) pointed at it, stops the backend.
# Prints each step of the start chain; it ends where HomeActivity stops at NativeLib.checkAppLegality().
# Extra arguments go to Maven; BUILD_DIR names another build directory (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-$PWD/target}
MVN=(mvn -B -ntp -q "-Dbuild.dir=$B" "$@")
MARK=$B/test-classes/cn/wandersnail/bleutility/AppStart.class
if [ ! -f "$MARK" ] || [ ! -f "$B/cp.txt" ] || [ -n "$(find src stubs pom.xml tools -newer "$MARK" -print -quit)" ]; then
  "${MVN[@]}" test-compile dependency:build-classpath "-Dmdep.outputFile=$B/cp.txt"
fi
java -cp "$B/classes:$(cat "$B/cp.txt")" backend.BackendServer 0 > "$B/backend.log" 2>&1 &
BACKEND=$!
trap 'kill $BACKEND 2>/dev/null' EXIT
URL=
for _ in $(seq 100); do
  URL=$(grep -o 'http://[0-9.:]*' "$B/backend.log" || true)
  [ -n "$URL" ] && break
  sleep 0.1
done
[ -n "$URL" ] || { cat "$B/backend.log"; exit 1; }
echo "Stand-in backend on $URL"
"${MVN[@]}" surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "-Dcn.wandersnail.api.url=$URL"
