#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: puts each unpacked AAR's classes on the
# class path (target/classes), runs aapt over the app's and the AARs' resources to make R and
# the resource package that Robolectric loads, and makes the stand-ins' TLS key pair.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/stub-data"

res_args=()
packages=com.ixvevik.pictureflower:com.qq.e:com.bytedance.sdk.openadsdk
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    if [ -f "$aar/classes.jar" ]; then
        unzip -qo "$aar/classes.jar" -d "$target/classes"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$packages" \
    -F "$target/resources.ap_"

# Robolectric reads the resource package, manifest and assets named here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixvevik.pictureflower.app
PROPS

# One key pair for every stand-in host name (stubs/hosts), trusted by the JVM that runs the app.
if [ ! -f "$target/stubs.jks" ]; then
    san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$base/stubs/hosts")
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=stubs -ext "san=$san" -keystore "$target/stubs.jks" \
        -storepass stubpass -keypass stubpass -noprompt >/dev/null 2>&1
fi
