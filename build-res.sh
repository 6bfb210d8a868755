#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder, after the AARs were
# copied to target/aar/<scope>/. Puts their classes on the class path, compiles
# the app's and the AARs' res/ with aapt into R.java and a resource apk, and
# tells Robolectric where the manifest and that apk are.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q </dev/null && apt-get install -y -q aapt android-framework-res </dev/null
fi
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res) pkgs=()
for aar in "$T"/aar/compile/*.aar "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  case $aar in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j")
  done
  [ "$out" = "$T/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an AAR whose R.txt is empty refers to no R class: generate none for it
  [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ] && continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=obvilix.c.learn.learnc
PROPS
