#!/usr/bin/env bash
# Links src/main/res with Debian's aapt2 against the framework resources given as $1.
# Every resource keeps the id that the committed src/main/java/com/fenvoro/R.java gives it
# (--stable-ids); the generated R classes (com.fenvoro, com.galberia.library and the support
# library's recyclerview) are compiled into target/classes, and Robolectric finds the linked
# resources through com/android/tools/test_config.properties on the test class path.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")"
BASE=$(pwd)
T=$BASE/target
mkdir -p "$T/res" "$T/classes" "$T/test-classes/com/android/tools"
rm -rf "$T/generated-sources/aapt"

# AARs copied by maven-dependency-plugin: their classes.jar goes into the class output
# (support library for the app, androidx.test for the tests), their res/ next to them.
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  find "$T/aar/$scope" -name '*.aar' 2>/dev/null | while read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" 'classes.jar' 'res/*' -d "$dir" 2>/dev/null || true
      if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" '*.class' -d "$out" 2>/dev/null || true
        if [ $scope = main ]; then unzip -q -o "$dir/classes.jar" '*.class' -d "$T/aar/classes" 2>/dev/null || true; fi
      fi
    fi
  done
done

# "public static final int name = 2130968576;" inside "class anim" -> "com.fenvoro:anim/name = 0x7f040000"
awk '/public static final class/ {type=$5}
     /public static final int / && type != "styleable" {
       name=$5; v=$7; sub(/;/, "", v); printf "com.fenvoro:%s/%s = 0x%08x\n", type, name, v }' \
  src/main/java/com/fenvoro/R.java > "$T/res/stable-ids.txt"

rm -f "$T"/res/*.zip
aapt2 compile --dir src/main/res -o "$T/res/app.zip"
inputs=("$T/res/app.zip")
RV=$(ls -d "$T"/aar/main/com/android/support/recyclerview-v7/*/*/res 2>/dev/null | head -n1 || true)
if [ -n "$RV" ]; then
  aapt2 compile --dir "$RV" -o "$T/res/recyclerview.zip"
  inputs+=(-R "$T/res/recyclerview.zip")
fi
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt2 link -o "$T/resources.apk" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --java "$T/generated-sources/aapt" --custom-package com.fenvoro \
  --extra-packages com.galberia.library:android.support.v7.recyclerview \
  --stable-ids "$T/res/stable-ids.txt" --auto-add-overlay "${assets[@]}" "${inputs[@]}"

# aapt2 also writes Manifest.java; the committed one stays the source of it.
find "$T/generated-sources/aapt" -name R.java > "$T/res/r-sources.txt"
javac -nowarn --release 11 -encoding UTF-8 -d "$T/classes" @"$T/res/r-sources.txt"
# The same, apart from the project's own classes, for checks that compile sources by hand.
javac -nowarn --release 11 -encoding UTF-8 -d "$T/aar/classes" @"$T/res/r-sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.apk
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.fenvoro
PROPS
