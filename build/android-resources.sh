#!/usr/bin/env bash
# Part of the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, and makes R.java and the resource apk with Debian's aapt.
# Argument: the build directory (target).
set -euo pipefail
target=$1
project=$(cd "$(dirname "$0")/.." && pwd)
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# Unpacks each AAR of $1 into its own folder and its classes.jar into $2.
unpack() {
  local aar dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
      (cd "$2" && jar xf "$dir/classes.jar")
    fi
  done
  rm -rf "$2/META-INF" "$2/module-info.class"
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/aar-test-classes"

res_args=()
packages=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know <id name="..."/> in values files.
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's#<id name=\("[^"]*"\)[[:space:]]*/>#<item type="id" name=\1/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$project/src/main/AndroidManifest.xml" \
  -S "$project/src/main/res" "${res_args[@]}" \
  -A "$project/src/main/assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

# Robolectric finds the app's resources, assets and manifest through this file.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_merged_assets=$project/src/main/assets
android_custom_package=comm.navbar.cstmnav
EOF
