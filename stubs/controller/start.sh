#!/usr/bin/env bash
# Starts the controller stand-in (ControllerStub.java, a stand-in for the APKP / KSO / KSO.D4 controller,
# which these machines lack) on a pseudo-terminal pair made by socat.
#
#   stubs/controller/start.sh [N] [key=value ...]   start (replacing a pair already running for N)
#   stubs/controller/start.sh stop [N]              stop the pair for N
#
# N (default 50): the program's end of the pair is linked as /dev/ttyS<N>, so jssc lists it among the
# COM ports (set the program's port to /dev/ttyS<N> and its address to the stand-in's address).
# The key=value arguments go to the stand-in (see the top comment of ControllerStub.java), e.g.
#   stubs/controller/start.sh 50 address=5 version=212 status=3 id=0A0B0C0D0E0F pu40.3.1=HELLO
#   stubs/controller/start.sh 51 address=2 version=7.0.3 journal=/tmp/j7.bin cfgfile=/tmp/cfg.bin
# Everything for N lives in the run folder $STUB_RUN (default /tmp/controller-stub-<N>):
#   dev          link to the stand-in's end of the pair
#   state        the stand-in's state file (unless state= is given; a fresh one each start)
#   prg.bin cfg.bin   the stored program / configuration images (unless dump= is given)
#   stub.log socat.log  their output;  stub.pid socat.pid  their process ids
# The script returns when /dev/ttyS<N> exists and the stand-in is answering, and prints both pids.
# Needs socat (installed with apt-get when missing) and java 17.
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ACTION=start
if [[ "${1:-}" == stop ]]; then ACTION=stop; shift; fi
N=50
if [[ "${1:-}" =~ ^[0-9]+$ ]]; then N="$1"; shift; fi
RUN="${STUB_RUN:-/tmp/controller-stub-$N}"
PORT="/dev/ttyS$N"

stop_pair() {
	local name pid
	for name in stub socat; do
		if [[ -f "$RUN/$name.pid" ]]; then
			pid="$(cat "$RUN/$name.pid")"
			if kill "$pid" 2>/dev/null; then
				for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
				kill -9 "$pid" 2>/dev/null || true   # so that it writes nothing into the next run
			fi
			rm -f "$RUN/$name.pid"
		fi
	done
}

if [[ "$ACTION" == stop ]]; then
	stop_pair
	echo "stopped the controller stand-in for $PORT"
	exit 0
fi

command -v socat >/dev/null || { apt-get install -y socat || { apt-get update && apt-get install -y socat; }; } >&2
mkdir -p "$RUN"
stop_pair
if [[ -e "$PORT" && ! -L "$PORT" ]]; then
	echo "$PORT is a real device; choose another N" >&2
	exit 1
fi

rm -f "$RUN/dev"; [[ -L "$PORT" ]] && rm -f "$PORT"   # links left by a socat that did not end cleanly
ARGS=("$@")
[[ " $* " == *" state="* ]] || { rm -f "$RUN/state"; ARGS+=("state=$RUN/state"); }
[[ " $* " == *" dump="* ]] || ARGS+=("dump=$RUN")

socat -d -d "PTY,link=$PORT,raw,echo=0" "PTY,link=$RUN/dev,raw,echo=0" </dev/null >"$RUN/socat.log" 2>&1 &
echo $! >"$RUN/socat.pid"
for _ in $(seq 50); do [[ -e "$PORT" && -e "$RUN/dev" ]] && break; sleep 0.1; done
if ! [[ -e "$PORT" && -e "$RUN/dev" ]]; then
	echo "socat did not make the pair, see $RUN/socat.log" >&2
	stop_pair
	exit 1
fi

java "$HERE/ControllerStub.java" "$RUN/dev" "${ARGS[@]}" </dev/null >"$RUN/stub.log" 2>&1 &
echo $! >"$RUN/stub.pid"
for _ in $(seq 300); do
	grep -q '^READY' "$RUN/stub.log" 2>/dev/null && break
	kill -0 "$(cat "$RUN/stub.pid")" 2>/dev/null || break
	sleep 0.1
done
if ! grep -q '^READY' "$RUN/stub.log" 2>/dev/null; then
	echo "the stand-in did not start, see $RUN/stub.log:" >&2
	cat "$RUN/stub.log" >&2
	stop_pair
	exit 1
fi
echo "controller stand-in on $PORT: socat pid $(cat "$RUN/socat.pid"), stand-in pid $(cat "$RUN/stub.pid"), run folder $RUN"
grep '^READY' "$RUN/stub.log"
