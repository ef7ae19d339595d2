#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root, after dependency:copy-dependencies
# has copied every AAR to target/aar/{main,test}/.
# 1. unpacks each AAR; its classes.jar (+ libs/*.jar) go into target/classes (test AARs: target/test-classes)
# 2. aapt: R.java for the app and for every AAR's package, and target/resources.apk
# 3. writes com/android/tools/test_config.properties so Robolectric loads that apk
# 4. the fleet server stand-in's self-signed certificate for every host in src/test/hosts (target/tls/server.p12, trust.p12)
# A fresh Debian machine lacks aapt and framework-res.apk: as root this installs them.
set -euo pipefail
shopt -s nullglob
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  [ "$(id -u)" = 0 ] || { echo "run: sudo apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
T=$PWD/target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=() PKGS=()
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}; out=$T/classes
  case $aar in $T/aar/test/*) out=$T/test-classes;; esac
  rm -rf $d && unzip -q -o $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $out; done
  [ $out = $T/classes ] || continue
  [ -d $d/res ] && S+=(-S $d/res)
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
[ -d src/main/assets ] && S+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" -J $T/generated-sources/r -F $T/resources.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
P
if [ ! -f $T/tls/trust.p12 ]; then
  SAN=$(awk '$1 ~ /^127\./{for(i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' src/test/hosts)
  mkdir -p $T/tls && K="keytool -storepass changeit -alias fleet"
  $K -genkeypair -keystore $T/tls/server.p12 -keyalg RSA -validity 3650 -dname CN=fleet.example -ext SAN=$SAN &>/dev/null
  $K -exportcert -keystore $T/tls/server.p12 -file $T/tls/fleet.crt &>/dev/null
  $K -importcert -noprompt -keystore $T/tls/trust.p12 -file $T/tls/fleet.crt &>/dev/null
fi
