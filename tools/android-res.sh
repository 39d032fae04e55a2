#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# AAR into target/aar/main (compile+runtime scope) and target/aar/test (test scope). It
#  0. copies src/main/java to target/java less the files named in build-exclude.txt (the
#     first-commit files that don't compile yet); kotlinc and javac read target/java;
#  1. unpacks each AAR and puts its classes.jar (+ libs/*.jar) into target/classes resp.
#     target/test-classes, where javac, kotlinc and surefire all see them;
#  2. compiles src/main/res + every AAR's res/ with aapt v1 into target/android/resources.ap_
#     and R.java (target/generated-sources/r) for the app package, the extra app packages and
#     every AAR package that has resources, all with the same ids;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
# Usage: android-res.sh <build-dir> <r-package> <extra-app-packages, colon-separated>
set -euo pipefail
T=$(realpath -m "$1"); RPKG=$2; EXTRA=${3:-}; B=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-res: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

# 0. sources less the exclude list (lines: paths under src/main/java, files or folders; # comments)
rm -rf "$T/java"; mkdir -p "$T"; cp -a "$B/src/main/java" "$T/java"
{ grep -v '^\s*\(#\|$\)' "$B/build-exclude.txt" || true; } | while read -r p; do rm -rf "$T/java/$p"; done

unzip_to() { # zip dest [entries...]   (uses unzip if present, else the JDK's jar)
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  if command -v unzip >/dev/null && [ -z "${NO_UNZIP:-}" ]; then
    unzip -qo "$z" "$@" -d "$d" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]   # 11: a named entry is absent
  else
    (cd "$d" && jar xf "$z" "${@%/\*}")   # jar takes directory names, not patterns
  fi
}
# 1. unpack AARs; their classes go onto the class path (stamps live beside the classes,
#    so deleting target/classes or target/test-classes re-extracts them)
for scope in main test; do
  cp=$T/classes; [ $scope = test ] && cp=$T/test-classes
  mkdir -p "$cp/META-INF/aar-stamps"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; stamp=$cp/META-INF/aar-stamps/$(basename "$d")
    [ "$stamp" -nt "$aar" ] && [ -d "$d" ] && continue
    rm -rf "$d"; unzip_to "$aar" "$d" classes.jar 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$cp"; done
    touch "$stamp"
  done
done
# 2. resources: app res first (first -S wins, the others are overlays), then every AAR
args=(); pkgs=()
[ -d "$B/src/main/res" ] && args+=(-S "$B/src/main/res")
[ -d "$B/src/main/assets" ] && args+=(-A "$B/src/main/assets")
for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do
  [ -d "$d" ] || continue
  [ -d "${d}res" ] && args+=(-S "${d}res")
  [ -d "${d}assets" ] && args+=(-A "${d}assets")
  [ -s "${d}R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done
[ -n "$EXTRA" ] && pkgs+=(${EXTRA//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$RPKG" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r" "$T/android"; mkdir -p "$T/generated-sources/r" "$T/android"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" \
  -J "$T/generated-sources/r" --custom-package "$RPKG" --extra-packages "$extra" \
  -F "$T/android/resources.ap_" --output-text-symbols "$T/android"
# aapt writes ~80% javadoc into R.java: strip it
find "$T/generated-sources/r" -name R.java -exec sed -i -e '/^ *\/\*\*/,/\*\/ *$/d' -e '/^ *\/\*.*\*\/ *$/d' {} +
# 3. Robolectric's build-system API
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/android/resources.ap_
android_custom_package=$RPKG
PROPS
echo "android-res: R for $RPKG + $(echo "$extra" | tr ':' '\n' | wc -l) packages"
