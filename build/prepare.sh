#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs that maven-dependency-plugin copied into
# target/aars (classes onto the class path, resources into aapt's overlay), links the app's manifest and
# resources with Debian's aapt into target/resources.ap_, and writes R (the app's and each library's
# package), BuildConfig and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/android
rm -rf "$T/aar" "$T/libres" "$GEN"
mkdir -p "$T/aar" "$T/libres" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

packages=()
res_args=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest=$T/classes
  case $name in monitor-*) dest=$T/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$dest" = "$T/classes" ] || continue
  packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/libres/$name"
    # aapt v1 reads library resources only after these rewrites
    find "$T/libres/$name" -path '*/values*' -name '*.xml' -exec \
      perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} +
    find "$T/libres/$name" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res_args+=(-S "$T/libres/$name")
  fi
done

app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"

cat > "$GEN/uk/syroza/cancellations/BuildConfig.java" <<JAVA
package uk.syroza.cancellations;

public final class BuildConfig {
  public static final boolean DEBUG = "debug".equals("${BUILD_TYPE}");
  public static final String APPLICATION_ID = "uk.syroza.cancellations";
  public static final String BUILD_TYPE = "${BUILD_TYPE}";
  public static final int VERSION_CODE = ${VERSION_CODE};
  public static final String VERSION_NAME = "${VERSION_NAME}";
  public static final String API_URL = "${API_URL}";
}
JAVA

top=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$T/resources.ap_
android_custom_package=uk.syroza.cancellations
PROPS
