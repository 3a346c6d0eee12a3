#!/usr/bin/env bash
# Android build step that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# puts the classes of every unpacked AAR on the class path (target/classes), links the app's
# resources with every AAR's res/ by Debian's aapt into R.java (app and library packages) and the
# resource apk that Robolectric reads, named in test-classes/com/android/tools/test_config.properties.
# Argument: the build directory (default target).
set -eu
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/resources.apk
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.evnoro.evnoro
EOF
res_args=() pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aars/$(basename "$a" .aar)/
  if [ ! "$d" -nt "$a" ]; then
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    # Debian's aapt knows only the older <item type="id"> form of an id declaration.
    find "$d" -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.apk 2>&1 \
  | { grep -v 'nothing matches overlay file' || true; }
exit "${PIPESTATUS[0]}"
