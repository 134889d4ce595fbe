#!/bin/sh
# Unpacks the AARs into target/classes and links the resources with aapt.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
unzip -qo aars/android-all-*.jar resources.arsc AndroidManifest.xml -d framework
res= pkgs=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I framework -S ../src/main/res $res \
  -F app.ap_ -J gen --extra-packages "${pkgs#:}"
rm gen/com/lanlavo/mobile/R.java
javac -d classes $(find gen -name '*.java')
