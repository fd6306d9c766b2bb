#!/usr/bin/env bash
# Run by Maven before compiling: puts the AARs' classes on the class path, makes R and the binary
# resources with aapt for Robolectric, and makes the certificate, trust store and hosts file that
# point the app's https host names at the server in stubs/ (see README).
set -eu
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$t/classes" && jar xf "$j"); fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" info.androidhive.navigationdrawer \
  > "$t/test-classes/com/android/tools/test_config.properties"
if [ ! -f "$t/trust.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -storetype PKCS12 \
    -ext SAN=dns:backend.example,dns:media-portal.example,dns:media-host.example,dns:portal.example \
    -keystore "$t/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore "$t/server.p12" -storepass changeit -file "$t/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$t/stub.cer" -keystore "$t/trust.p12" -storetype PKCS12 -storepass changeit
fi
echo "127.0.0.1 backend.example media-portal.example media-host.example portal.example" > "$t/hosts"
