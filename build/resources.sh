#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class path and links the app's resources with Debian's aapt,
# which writes R.java for the app and every library that has resources.
set -e
framework=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-res
packages=()
resdirs=()
for kind in main test; do
  dest=$t/classes; [ $kind = test ] && dest=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); out=$t/aar-res/$name
    [ $kind = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
    rm -rf "$out"; mkdir -p "$out"; unzip -qo "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d $dest -x 'META-INF/*' || [ $? = 11 ]; }
    done
    [ $kind = test ] && continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out"/AndroidManifest.xml | head -1)
    if [ -d "$out/res" ]; then
      find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      resdirs+=(-S "$out/res"); packages+=("$pkg")
    elif [ -s "$out/R.txt" ]; then packages+=("$pkg"); fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resdirs[@]}" -J $t/generated-sources/r -F $t/resources.ap_ \
  ${extra:+--extra-packages $extra}
