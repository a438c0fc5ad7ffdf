#!/usr/bin/env bash
# Run by Maven (generate-sources): opens each AAR that maven-dependency-plugin copied to target/aar,
# puts its classes into target/classes, has Debian's aapt make R and the resource package from the
# app's and the AARs' resources, and tells Robolectric where they are.
set -e
t=target
mkdir -p $t/classes $t/r $t/test-classes/com/android/tools
res=''
pkgs=com.CymeFen.videoringtone
for a in $t/aar/*.aar; do
  d=${a%.aar}
  rm -rf $d
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f $j ] && unzip -qo $j -d $t/classes -x 'META-INF/*'
  done
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  -J $t/r -F $t/resources.ap_ --extra-packages $pkgs
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.CymeFen.videoringtone
END
