#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# 1. unpacks the classes of each AAR that maven-dependency-plugin copied to target/aars
#    (main ones into target/classes, test ones into target/test-classes);
# 2. links the app's resources with the AARs' resources through Debian's aapt, writing the R classes
#    to target/generated-sources/r and the resources apk to target/resources.ap_;
# 3. tells Robolectric where the resources apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.booster.powerful.tool
# R classes that the code reads besides the app's own (each gets the app's final ids).
CODE_R_PACKAGES="com.dravavel.booster butterknife org.litepal com.tapjoy.sdk com.mbridge.msdk com.bytedance com.tradplus.crosspro com.mp.md.simple androidx.navigation.ui"

unpack() { # $1 aar dir, $2 classes dir, $3 exploded dir
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [[ -e $aar ]] || continue
    [[ $1 == */test && -e $T/aars/main/$(basename "$aar") ]] && continue
    local name out
    name=$(basename "$aar" .aar)
    out="$3/$name"
    if [[ ! -d $out || $aar -nt $out ]]; then
      rm -rf "$out" && mkdir -p "$out"
      unzip -qo "$aar" -d "$out"
    fi
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [[ -e $jar ]] || continue
      unzip -qqo "$jar" -d "$2" -x "META-INF/MANIFEST.MF" "module-info.class" "META-INF/versions/*" 2>/dev/null || [[ $? -eq 11 ]]
    done
  done
}
unpack $T/aars/main $T/classes $T/exploded/main
unpack $T/aars/test $T/test-classes $T/exploded/test

res_args=(-S src/main/res)
packages=$CODE_R_PACKAGES
mkdir -p $T/assets
[[ -d src/main/assets ]] && cp -r src/main/assets/. $T/assets/
for dir in $T/exploded/main/*/; do
  [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
  [[ -d $dir/assets ]] && cp -r "$dir/assets/." $T/assets/
  if [[ -s $dir/R.txt ]]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [[ -n $pkg ]] && packages="$packages $pkg"
  fi
done
extra=$(tr ' ' '\n' <<<"$packages" | sort -u | grep -v "^$APP_PACKAGE\$" | paste -sd: -)

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -A $T/assets \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF
