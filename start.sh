#!/usr/bin/env bash
# The start: runs the plug-in under the host stand-in with the steps given, one step per argument.
# Example: bash start.sh "route /callcenter/calldial {}" "click 1" "wait 500"
steps=$(printf '%s\n' "$@")
exec mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false "-Dsteps=$steps"
