#!/usr/bin/env bash
# Android build step for Maven (called by exec-maven-plugin in generate-sources).
#   $1 = project basedir, $2 = project build directory (target), $3 = list of sources left out
# 0. mirrors src/main/java and stubs/ into target/src-all, less the files named in
#    tools/excluded-sources.txt (sources that do not compile yet); kotlinc and javac read that mirror
# 1. installs aapt + android-framework-res (+ unzip, perl) from Debian if missing
# 2. unzips every AAR that maven-dependency-plugin copied to target/aar-files/
#    and extracts each classes.jar (and libs/*.jar) into target/classes, so that
#    kotlinc, javac and surefire all see the library classes
# 3. patches AAR res/ so Debian's aapt (v1, framework API 29) can read it
# 4. runs aapt: R.java for the app package, cn.zfs.bledebugger and every library
#    package; target/resources.ap_ (compiled manifest + resources.arsc + res/)
# 5. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASE=${1:?basedir}
OUT=${2:?build dir}
APP_RES=$BASE/src/main/res
MANIFEST=$BASE/src/main/AndroidManifest.xml
# R packages besides the manifest package that the app's sources import
APP_EXTRA_PACKAGES=${APP_EXTRA_PACKAGES:-cn.zfs.bledebugger:com.kwad.sdk}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# ---- 0. sources to compile -----------------------------------------------------
SRC_ALL=$OUT/src-all
EXCL=${3:-$BASE/tools/excluded-sources.txt}
rm -rf "$SRC_ALL"; mkdir -p "$SRC_ALL"
for root in "$BASE/src/main/java" "$BASE/stubs"; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' \
     | grep -vxF -f <(sed 's/#.*//; s/[[:space:]]*$//; /^$/d' "$EXCL" 2>/dev/null; echo '//none//') \
     | xargs -r cp -p --parents -t "$SRC_ALL") || true
done

# ---- 1. Debian tools ---------------------------------------------------------
need=()
command -v aapt  >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK" ]         || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v perl  >/dev/null || need+=(perl)
command -v gcc   >/dev/null || need+=(gcc)
if [ ${#need[@]} -gt 0 ]; then
  echo "[android-prep] installing from Debian: ${need[*]}"
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi

AAR_FILES=$OUT/aar-files
AAR=$OUT/aar
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/aapt
mkdir -p "$AAR" "$CLASSES" "$GEN"

# ---- 2. unzip AARs, classes.jar -> target/classes ----------------------------
# an unpacked AAR whose .aar is gone (version changed): drop it and re-extract all classes.jar
for d in "$AAR"/*/; do
  [ -d "$d" ] || continue
  n=$(basename "$d")
  if [ ! -f "$AAR_FILES/$n.aar" ]; then
    echo "[android-prep] dropping stale $n"
    rm -rf "$d" "$CLASSES/META-INF/aar-extracted"
  fi
done
for f in "$AAR_FILES"/*.aar; do
  n=$(basename "$f" .aar)
  d=$AAR/$n
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    rm -f "$CLASSES/META-INF/aar-extracted/$n"
  fi
  if [ ! -f "$CLASSES/META-INF/aar-extracted/$n" ]; then   # marker lives in target/classes: survives only with it
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"
    done
    rm -rf "$CLASSES/META-INF/MANIFEST.MF" "$CLASSES/module-info.class" "$CLASSES/META-INF/versions"
    mkdir -p "$CLASSES/META-INF/aar-extracted"; touch "$CLASSES/META-INF/aar-extracted/$n"
  fi
  # ---- 3. make the AAR's res/ digestible for aapt v1 ----
  if [ -d "$d/res" ] && [ ! -f "$d/.done" ]; then
    # resources for API 30+ use attributes/colors that framework-res (API 29) lacks
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended \
         -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    # <macro> (aapt2 only): collect from values*.xml, inline @macro/NAME everywhere, drop the tags
    perl -e '
      use strict; my %m; my @files = @ARGV;
      for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {
        open my $h, "<", $f or die; local $/; my $t = <$h>; close $h;
        while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}sg) { $m{$1} = $2; }
      }
      exit 0 unless %m;
      for my $f (@files) {
        open my $h, "<", $f or die; local $/; my $t = <$h>; close $h;
        my $o = $t;
        $t =~ s{^[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}smg;
        for (1..5) { last unless $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge; }
        if ($t ne $o) { open my $w, ">", $f or die; print $w $t; close $w; }
      }' $(find "$d/res" -name '*.xml')
    # aapt v1 cannot resolve forward references to ids made by a later @+id: make every @id/ a @+id/
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
    for v in "$d"/res/values*/*.xml; do
      [ -f "$v" ] || continue
      perl -pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;          # <id> shorthand (AGP 7+)
        s{<dimen\s+name="([^"]+)">\s*([-0-9.]+%p?)\s*</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g; # 30% dimen
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;  # format on framework attrs
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
        s{<attr\s+name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g; # API 31 attr; keeps R field name
      ' "$v"
    done
  fi
  [ -f "$d/.done" ] || touch "$d/.done"
done

# ---- 4. aapt -------------------------------------------------------------------
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
S_ARGS=(-S "$APP_RES")
PKGS=$APP_EXTRA_PACKAGES
# library order: as in target/aar-files (alphabetical); the app's res/ comes first and wins
for d in "$AAR"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -name '*.xml' -print -quit)" ]; then
    S_ARGS+=(-S "$d/res")
    PKGS="$PKGS:$(pkg_of "$d/AndroidManifest.xml")"
  fi
done
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

AP=$OUT/resources.ap_
if [ -f "$AP" ] && [ -f "$GEN/.done" ] && \
   [ -z "$(find "$MANIFEST" "$APP_RES" "$AAR" "$BASE/src/main/assets" -newer "$AP" -print -quit 2>/dev/null)" ]; then
  echo "[android-prep] resources up to date"
else
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${S_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$PKGS" \
  -F "$OUT/resources.ap_"
# aapt v1 writes ~2.5 MB of javadoc per R.java; strip it (kotlinc and javac parse every R.java)
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##sg; s#\n\s*\n#\n#g' {} +
# compile the R classes once per resource change: kotlinc and javac then read them as classes
mkdir -p "$OUT/r-classes"; rm -rf "$OUT/r-classes"/*
javac -nowarn -encoding UTF-8 -d "$OUT/r-classes" $(find "$GEN" -name R.java)
touch "$GEN/.done"
echo "[android-prep] aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $AP"
fi

cp -r "$OUT/r-classes"/. "$CLASSES"/

# ---- 5. the empty app-native library that ui.home.HomeActivity loads -------------
mkdir -p "$OUT/native"
if [ ! -f "$OUT/native/libapp-native.so" ] || [ "$BASE/src/main/cpp/app-native.c" -nt "$OUT/native/libapp-native.so" ]; then
  gcc -shared -fPIC -o "$OUT/native/libapp-native.so" "$BASE/src/main/cpp/app-native.c"
fi

# ---- 6. Robolectric build-system properties ------------------------------------
TC=$OUT/test-classes/com/android/tools
mkdir -p "$TC"
cat > "$TC/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(pkg_of "$MANIFEST")
EOF
