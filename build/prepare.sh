#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs (classes into target/classes, resources with the
# shims Debian's aapt v1 needs), makes R and the resource apk with aapt, writes Robolectric's
# test_config.properties and links the sources of the build (src/main/java less build/exclude.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP=com.pelnemex.mirror.tv
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] || { echo "missing $FW: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. AARs
mkdir -p "$T/aars" "$T/classes"
for aar in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  [ -f "$d/.unpacked" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  touch "$d/.unpacked"
done

# 2. R and the resource apk
extra=$(for m in "$T"/aars/*/AndroidManifest.xml; do
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n 1
done | sort -u | paste -sd: -)
res=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
for r in "$T"/aars/*/res; do [ -d "$r" ] && res+=(-S "$r"); done
target_sdk=$(sed -n 's/.*android:targetSdkVersion="\([0-9]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version 21 --target-sdk-version "${target_sdk:-34}" \
  -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${res[@]}" \
  --extra-packages "$extra:com.pelnemex.mirrorreceiver" -F "$T/resources.ap_"

# 3. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" "$APP" \
  > "$T/test-classes/com/android/tools/test_config.properties"

# 4. the sources of the build
out="$T/generated-sources/app"
rm -rf "$out"; mkdir -p "$out"
excluded=$(sed -e 's/#.*//' build/exclude.txt | awk 'NF {print $1}')
for f in $excluded; do [ -f "src/main/java/$f" ] || echo "build/exclude.txt: no file $f" >&2; done
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) |
  grep -vxF -f <(printf '%s\n' $excluded) |
  while read -r f; do
    mkdir -p "$out/$(dirname "$f")"
    ln -s "$PWD/src/main/java/$f" "$out/$f"
  done

# JNI classes with a Java half (build/jni.txt: path, stand-in class in the same package): the
# first-commit file is built with its library left unloaded and each native method (Java `native`,
# Kotlin `external fun`) handed to the stand-in's method of the same name. A native method that
# the stand-in does not hold throws UnsatisfiedLinkError, as an unlinked native method does.
sed -e 's/#.*//' build/jni.txt | awk 'NF {print $1, $2}' | while read -r f engine; do
  rm -f "$out/$f"
  ENGINE="$engine" ENGINE_SRC="$(cat stubs/"$(dirname "$f")"/"$engine".*)" perl -0pe '
    BEGIN { $e = $ENV{ENGINE}; $src = $ENV{ENGINE_SRC}; }
    sub args { join(", ", map { my $p = $_; $p =~ s/:.*//s; (split " ", $p)[-1] } grep { /\S/ } split(/,/, $_[0])) }
    sub call { $src =~ /\b$_[0]\(/ ? "$e.$_[0](" . args($_[1]) . ")" : "throw new UnsatisfiedLinkError(\"$_[0]\")" }
    s/\s*System\.loadLibrary\("[^"]*"\);?//g;
    s{(\w[\w ]*?)\bnative\s+(\w+)\s+(\w+)\(([^)]*)\);}{
      my ($mods, $ret, $name, $params) = ($1, $2, $3, $4); my $c = call($name, $params);
      "$mods$ret $name($params) { " . ($ret eq "void" || $c =~ /^throw/ ? "" : "return ") . "$c; }"
    }ge;
    s{\bexternal\s+fun\s+(\w+)\(([^)]*)\)(\s*:\s*[\w.<>?]+)?}{
      my ($name, $params, $ret) = ($1, $2, $3 // ""); my $c = call($name, $params);
      $c =~ s/^throw new /throw /; "fun $name($params)$ret = $c"
    }ge' "src/main/java/$f" > "$out/$f"
done
