#!/bin/sh
# prepare.sh BASEDIR BUILD_DIR JAVA_HOME: copies src/main/java and stubs/java into BUILD_DIR/src, less the files
# that build-tools/excluded.txt lists (the first word of a line; the reason follows it), and builds each
# stubs/native/*.c into BUILD_DIR/native/lib<name>.so, the tests' java.library.path. The class output starts anew
# from the libraries' classes and R (BUILD_DIR/lib-classes), so no class of a file that is now left out lingers
# from an earlier build.
set -e
B="$1"; T="$2"; J="$3"
rm -rf "$T/classes"; cp -al "$T/lib-classes" "$T/classes"
rm -rf "$T/src"; mkdir -p "$T/src" "$T/native"
for d in "$B/src/main/java" "$B/stubs/java"; do [ -d "$d" ] && cp -r "$d/." "$T/src/"; done
grep -v '^\s*\(#\|$\)' "$B/build-tools/excluded.txt" | sed 's/\s.*//' | while read f; do rm -f "$T/src/$f"; done
for c in "$B"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$J/include" -I"$J/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
echo "prepare.sh: $(find "$T/src" -name '*.kt' -o -name '*.java' | wc -l) source files"
