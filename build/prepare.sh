#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# links the app's res with every AAR's res through Debian's aapt into R classes and a resource apk,
# and writes Robolectric's binary-resource config.
# Argument: the build folder.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: unpack, classes onto the class path (monitor is a test library: surefire takes its jar).
mkdir -p $T/classes
stamp=$(ls -l $T/aars/*.aar | md5sum)
[ "$stamp" = "$(cat $T/aars.stamp 2>/dev/null)" ] || for aar in $T/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; touch "$d"; fi
  [ "$(basename "$d")" = monitor ] && continue
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
done

echo "$stamp" > $T/aars.stamp

# 2. Robolectric's binary-resource config.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cyvenor.clocktimer
EOF
# 3. The AARs' res, rewritten for aapt v1 (API 29 framework); skipped while res and manifest are as last linked.
stamp=$( (cat $T/aars.stamp; find src/main/res src/main/AndroidManifest.xml -type f | sort | xargs cat) | md5sum)
[ "$stamp" = "$(cat $T/res.stamp 2>/dev/null)" ] && [ -f $T/resources.ap_ ] && exit 0
rm -rf $T/aar-res && mkdir -p $T/aar-res
res_args=(-S src/main/res)
packages=()
for d in $T/aars/*/; do
  name=$(basename "$d")
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
  [ -s "$d/R.txt" ] && packages+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  out=$T/aar-res/$name
  cp -r "$d/res" "$out"
  find "$out" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9])(-.*)?$' -exec rm -rf {} +
  perl build/aar-res.pl "$out"
  res_args+=(-S "$out")
done

# 4. aapt: an R class for the app and for every library package, and the resource apk.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.cyvenor.clocktimer | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_ >/dev/null
# androidx.core reads the API 31 attribute under its own index; it stands where the local lStar does.
find $T/generated-sources/r -name R.java -print0 | xargs -0 perl -pi \
  -0 -e 's{/\*.*?\*/\s*}{}gs; s{^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);}{$&\n$1public static $2int ColorStateListItem_android_lStar=$3;}m'

echo "$stamp" > $T/res.stamp
