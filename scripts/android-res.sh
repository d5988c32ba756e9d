#!/usr/bin/env bash
# Does the Android build's resource step for Maven: unpacks the AARs that Maven copied to
# target/aar (their classes into target/classes, androidx.test's into target/test-classes),
# compiles the app's resources and theirs with aapt into R classes and a resources apk, and
# tells Robolectric where the manifest and that apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" && mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt"
res=() packages=()
# appcompat first: its resources win over the libraries' it overlays
for aar in $(ls "$t"/aar/*.aar | grep appcompat) $(ls "$t"/aar/*.aar | grep -v appcompat); do
  dir="$t/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  case "$aar" in */androidx.test*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=jaltezo.facebook.lite\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
