#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the
# AAR dependencies to target/aars (compile scope) and target/test-aars (test scope).
#   1. unzips every AAR into target/aars/<name>/ (target/test-aars/<name>/);
#   2. puts each AAR's classes.jar (and libs/*.jar) on the classpath by extracting it into
#      target/classes (compile AARs) or target/test-classes (test AARs);
#   3. compiles src/main/res together with every AAR's res/ with aapt, writing R.java for
#      the app and for every AAR package to target/generated-sources/r, and the resource
#      apk to target/resources.ap_ (read by Robolectric through test_config.properties).
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}

extract() { # <zip file> <destination dir>; unzip is much faster than starting a JVM for jar
  if command -v unzip > /dev/null; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

unpack_aars() { # <dir holding *.aar> <classes destination>
  local dir=$1 dest=$2 aar x jar
  mkdir -p "$dest"
  for aar in "$dir"/*.aar; do
    [ -f "$aar" ] || continue
    x=${aar%.aar}
    rm -rf "$x" && mkdir -p "$x"
    extract "$aar" "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$dest"
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
unpack_aars "$OUT/aars" "$OUT/classes"
unpack_aars "$OUT/test-aars" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")   # first -S wins over the library res dirs that follow
packages=()
for manifest in "$OUT"/aars/*/AndroidManifest.xml; do
  [ -f "$manifest" ] || continue
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then   # library uses resources: needs its own <package>.R
    packages+=("$(grep -o 'package="[^"]*"' "$manifest" | head -n 1 | cut -d'"' -f2)")
  fi
done

mkdir -p "$OUT/generated-sources/r"
extra=()
if [ -d "$BASE/src/main/assets" ]; then   # packed into the apk: Robolectric reads assets from it
  extra+=(-A "$BASE/src/main/assets")
fi
if [ ${#packages[@]} -gt 0 ]; then
  extra+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_" \
  "${extra[@]}"
