#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) with the build folder as $1, after
# maven-dependency-plugin copied every AAR into it. It 1) copies src/main/java into $1/src-main, less
# the files listed in build/excluded.txt (those that can't compile yet), 2) unzips each AAR's
# classes.jar and libs/*.jar into $1/classes (androidx.* ones into $1/aar-runtime-classes, which only
# surefire sees), 3) runs aapt: R.java for the app, for com.caldevia.baseutils and for each library
# package whose R the library classes use, plus the resources apk, 4) writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target} MANIFEST=src/main/AndroidManifest.xml APP_RES=src/main/res ASSETS=src/main/assets
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip; do command -v $t >/dev/null || { echo "missing $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

S=$T/src-main; rm -rf "$S"; mkdir -p "$S"; cp -r src/main/java/. "$S"/
{ grep -v "^\s*\(#\|$\)" build/excluded.txt || true; } | while read -r f; do rm -f "$S/$f"; done

X=$T/aar-unpacked; rm -rf "$X" "$T/aar-runtime-classes"; mkdir -p "$X" "$T/classes" "$T/aar-runtime-classes"
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d=$X/$n; unzip -qo "$a" -d "$d"
  case "$n" in androidx.*) out=$T/aar-runtime-classes;; *) out=$T/classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
done

# -S list: app res first (the first -S wins), then each AAR's res; an AAR whose R.txt symbol set equals
# that of one already listed is left out (aapt refuses an enum attr defined twice).
RES=(-S "$APP_RES"); seen=" "
for d in $(ls -d "$X"/*/ | grep -v '/androidx\.'; ls -d "$X"/*/ | grep '/androidx\.' || true); do d=${d%/}
  [ -d "$d/res" ] || continue
  if [ -f "$d/R.txt" ]; then
    h=$(awk '{print $2, $3}' "$d/R.txt" | sort -u | md5sum | cut -c1-32)
    case "$seen" in *" $h "*) continue;; esac
    seen="$seen$h "
  fi
  RES+=(-S "$d/res")
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
# R classes for baseutils (once a library module of its own) and for the library packages whose R the
# library classes refer to.
PKGS=$( { echo com.caldevia.baseutils; echo com.tencent.qcloud.tim.uikit; sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X"/*/AndroidManifest.xml | sort -u | grep -vx "$APP_PKG" \
  | grep -Fxf <(grep -rhoaE '[A-Za-z0-9_/]+/R\$[a-z]+' --include='*.class' "$T/classes" "$T/aar-runtime-classes" | sed 's#/R\$.*##' | tr / . | sort -u); } \
  | paste -sd: -)

GEN=$T/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" \
  $( [ -d "$ASSETS" ] && echo "-A $ASSETS" ) ${PKGS:+--extra-packages "$PKGS"} -J "$GEN" -F "$T/resources.ap_"

P=$T/test-classes/com/android/tools; mkdir -p "$P"
cat > "$P/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(ls "$T"/aar/*.aar | wc -l) AARs, $((${#RES[@]}/2)) res dirs, R for $APP_PKG + $(echo "$PKGS" | tr : '\n' | wc -l) packages, $(grep -vc '^\s*\(#\|$\)' build/excluded.txt || true) files left out"
