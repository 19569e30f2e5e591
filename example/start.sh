#!/bin/sh
# Starts the example tour in its host, IcedTea-Web (javaws, Debian package icedtea-netx):
# builds the jar when a source is newer, copies this folder and the jar to target/example/
# (the host wants the jar inside the codebase), serves that folder over HTTP on localhost
# (python3's http.server, on a free port; the host's sandbox reads nothing from a file:
# codebase), writes the JNLP there (codebase = the server) and runs it, under xvfb-run when
# there is no display. The server's request lines go to stderr; it stops when javaws ends.
# Extra arguments go to javaws.
set -e
cd "$(dirname "$0")/.."
jar=target/twviewer-1.0-SNAPSHOT.jar
if [ ! -f "$jar" ] || [ -n "$(find pom.xml src/main -newer "$jar" -type f | head -1)" ]; then
  mvn -B -q package -DskipTests
fi
mkdir -p target/example
cp example/tour.zip example/scene0.png target/example/
cp "$jar" target/example/twviewer.jar
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
url=http://localhost:$port
cat > target/example/example.jnlp <<JNLP
<?xml version="1.0" encoding="UTF-8"?>
<jnlp spec="1.0+" codebase="$url/" href="example.jnlp">
  <information><title>TWViewer example tour</title><vendor>TWViewer</vendor></information>
  <resources><j2se version="1.8+"/><jar href="twviewer.jar" main="true"/></resources>
  <applet-desc name="TWViewer" main-class="com.ixnelix.tw.TWViewer" width="640" height="400">
    <param name="tour" value="tour.zip"/>
    <param name="settings" value="tour.txt"/>
    <param name="encrypted" value="false"/>
  </applet-desc>
</jnlp>
JNLP
python3 -u -m http.server --bind 127.0.0.1 --directory target/example "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
trap 'exit 1' INT TERM HUP
sleep 1
if [ -n "$DISPLAY" ]; then
  javaws -Xnofork -nosecurity "$@" "$url/example.jnlp"
else
  xvfb-run -a -s "-screen 0 800x600x24" javaws -Xnofork -nosecurity "$@" "$url/example.jnlp"
fi
