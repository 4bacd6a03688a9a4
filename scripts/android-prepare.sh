#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder, after the AARs were copied to target/aars:
# unpacks their classes onto the class paths, links the resources with Debian's aapt into R.java and
# target/resources.ap_, writes Robolectric's test config and the stub server's TLS key.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/generated-sources/r

# 1. Classes: each AAR's classes.jar into target/classes; Robolectric's test-only AARs into target/test-classes.
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;;
    *) dest=$T/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  # aapt v1 does not know the <id name="x"/> shorthand.
  if [ -d "$dir/res/values" ]; then
    sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
  fi
  touch "$dir/.done"
done

# 2. Resources: skipped when nothing changed since the last link.
stamp=$T/resources.stamp
if [ ! -f "$stamp" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $T/aars -newer "$stamp" -print -quit)" ]; then
  res_args=() packages=()
  for dir in $T/aar-res/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
  assets=()
  [ -d src/main/assets ] && assets=(-A src/main/assets)
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T
  touch "$stamp"
fi

# 3. Robolectric reads the manifest and the linked resources from here.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elbelix.radio
EOF

# 4. The stub server's TLS key for the backend and the Google hosts, and a trust store holding its
# certificate. Made again when the list of host names changes.
tls=$T/stub-tls
san=dns:app-backend.example,dns:maps.googleapis.com
if [ ! -f $tls/trust.p12 ] || [ "$(cat $tls/san 2>/dev/null)" != "$san" ]; then
  rm -rf $tls && mkdir -p $tls
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=maps.googleapis.com \
    -ext SAN=$san -storetype PKCS12 -keystore $tls/stub.p12 -storepass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore $tls/stub.p12 -storepass changeit -file $tls/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file $tls/stub.cer -storetype PKCS12 -keystore $tls/trust.p12 \
    -storepass changeit >/dev/null 2>&1
  echo "$san" > $tls/san
fi
