#!/bin/bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar.
# Unpacks the AARs, puts their classes into target/classes, compiles all resources with
# Debian's aapt, compiles the generated R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt1 knows neither the <id name=../> shorthand nor a format on android: attrs in a styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id \(name="[^"]*"\)#<item type="id" \1#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf $T/r && mkdir -p $T/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -J $T/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.garvato.moussa.doceleve
EOF
