#!/bin/sh
# Two Maven runs: the first copies and unpacks the AARs (their classes.jar files must exist before
# Maven reads the "aars" profile), the second builds with them. Arguments go to the second run.
set -e
cd "$(dirname "$0")"
mvn -q -B initialize -P '!aars'
exec mvn -B "$@"
