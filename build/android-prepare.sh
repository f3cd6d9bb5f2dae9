#!/usr/bin/env bash
# Prepares an Android build under Maven (no Gradle, no Android SDK):
#   - links src/main/java (less the files listed in build/out-of-build.txt) and stubs/src into target/src-in
#   - unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go to
#     target/classes (main) or target/test-classes (test), their res/ to aapt
#   - aapt: app res + every AAR res -> R.java for the app, net.velvarex, com.cyriro, the stubbed libraries and every
#     AAR package (target/generated-sources/r), and target/app.ap_ (resources.arsc + binary XML)
#   - target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1 TARGET=$2 R_PACKAGE=$3
FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
EXTRA_R="net.velvarex com.cyriro com.jzxiang.pickerview com.google.android.gms"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. sources in the build
SRC=$TARGET/src-in
rm -rf "$SRC"; mkdir -p "$SRC"
( cd "$BASEDIR/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort ) > "$TARGET/all-sources.txt"
grep -v '^\s*\(#\|$\)' "$BASEDIR/build/out-of-build.txt" | sed 's#^src/main/java/##' | sort -u > "$TARGET/out-sources.txt" || true
comm -23 "$TARGET/all-sources.txt" "$TARGET/out-sources.txt" | while read -r f; do
  mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASEDIR/src/main/java/$f" "$SRC/$f"
done
if [ -d "$BASEDIR/stubs/src" ]; then
  ( cd "$BASEDIR/stubs/src" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' ) | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASEDIR/stubs/src/$f" "$SRC/$f"
  done
fi

# 2. AARs
X=$TARGET/aar-x
rm -rf "$X" "$TARGET/generated-sources/r" "$TARGET/merged-assets"
mkdir -p "$X" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r" "$TARGET/merged-assets"
res_args=(-S "$RES")
pkgs=($EXTRA_R)
[ -d "$ASSETS" ] && cp -r "$ASSETS/." "$TARGET/merged-assets/"
for scope in main test; do
  [ -d "$TARGET/aar/$scope" ] || continue
  out=$TARGET/classes; [ $scope = test ] && out=$TARGET/test-classes
  for aar in "$TARGET"/aar/$scope/*.aar; do
    d=$X/$scope/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d" 'AndroidManifest.xml' 'R.txt' 'classes.jar' 'libs/*' 'res/*' 'assets/*' 2>/dev/null || [ $? -eq 11 ]
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    [ $scope = test ] && continue
    if [ -d "$d/res" ]; then
      # AARs are built for aapt2; rewrite the aapt2-only forms that aapt 1 rejects
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      res_args+=(-S "$d/res")
    fi
    [ -d "$d/assets" ] && cp -rn "$d/assets/." "$TARGET/merged-assets/"
    if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && [ "$pkg" != "$R_PACKAGE" ] && pkgs+=("$pkg")
    fi
  done
done

# aapt 1 wants @id/x declared before use and every id of public.xml defined: declare every @+id once
gen=$TARGET/generated-res
rm -rf "$gen"; mkdir -p "$gen/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  dirs=(); for s in "${res_args[@]}"; do [ "$s" = -S ] || dirs+=("$s"); done
  { grep -rhoE --include='*.xml' '@\+id/[A-Za-z0-9_.]+' "${dirs[@]}" || true; } \
    | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$gen/values/gen_ids.xml"
res_args+=(-S "$gen")

extra=$(IFS=:; echo "${pkgs[*]}" | tr ' ' ':')
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" -A "$TARGET/merged-assets" \
  --custom-package "$R_PACKAGE" --extra-packages "$extra" \
  -J "$TARGET/generated-sources/r" -F "$TARGET/app.ap_"
find "$TARGET/generated-sources/r" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/\s*##gs' '{}' +

cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/app.ap_
android_custom_package=$R_PACKAGE
PROPS
