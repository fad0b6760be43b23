#!/bin/sh
# Starts the program in this folder (its working folder): without arguments the main window,
# with arguments the command-line send (adtoone.sh /? shows them). Build first: mvn package
cd "$(dirname "$0")"
exec java @jvm.args -cp "../target/classes:$(cat ../target/classpath.txt)" com.briteria.adtoone.AdToOne "$@"
