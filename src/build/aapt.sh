#!/bin/bash
# Run by exec-maven-plugin in phase generate-sources, from the project's base directory.
# Needs: apt-get install -y aapt android-framework-res   (and unzip, which the image has)
# Input : target/aar/*.aar        (copied there by dependency:copy-dependencies)
# Output: target/aar/<name>/      each AAR unpacked
#         target/classes/         every AAR's classes.jar and libs/*.jar unpacked: javac and surefire see them there
#         target/generated-sources/r/**/R.java   the app's R and one R per library package that has an R.txt
#         target/resources.ap_    compiled resources + binary manifest (+ assets), read by Robolectric
set -euo pipefail

AAR_DIR=target/aar
CLASSES=target/classes
R_DIR=target/generated-sources/r
AP=target/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$CLASSES" "$R_DIR"
res_args=()
packages=()
for aar in "$AAR_DIR"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 rejects three things that aapt 2 (which built these AARs) accepts:
    #  <id name="x"/>                                                     -> <item type="id" name="x"/>
    #  <attr format="float" name="android:x"/> in a declare-styleable    -> no format on android: attrs
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="android:\([^"]*\)"|<attr name="android:\1"|g' \
      -e 's|<attr name="android:\([^"]*\)" format="[^"]*"|<attr name="android:\1"|g' {} +
    #  "@id/x" used before the "@+id/x" that declares it (forward reference) -> "@+id/x"
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$dir/res")
  fi
  # a library whose R.txt is not empty has code that reads <its manifest package>.R
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

# The app's res comes first: with several -S, the first one that has a resource wins, the others are overlays.
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$R_DIR" \
  -F "$AP" \
  --extra-packages "$extra"
