#!/bin/bash
# Serialises builds of this shared tree: `build/compile.sh [mvn args]` (default: -q compile).
cd "$(dirname "$0")/.."
exec flock /tmp/ralvonia-mvn.lock mvn -q "${@:-compile}"
