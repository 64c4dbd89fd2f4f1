#!/usr/bin/env bash
# Explodes the AndroidX / Material AARs copied by maven-dependency-plugin, puts their classes on
# the compile and test class paths, and runs Debian's aapt over the app's and the libraries'
# resources to make R and the resource package that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
exploded=$aars/exploded
gen=$target/generated-sources/r
mkdir -p "$exploded" "$gen" "$target/classes" "$target/test-classes"

unpack_jars() { # $1 exploded aar dir, $2 class output dir
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2" -x "META-INF/MANIFEST.MF" "module-info.class" "META-INF/versions/*" 2>/dev/null || [ $? -eq 11 ]
  done
}

for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir/.done"
    fi
    unpack_jars "$dir" "$out"
  done
done

# Library resources, rewritten where aapt 1 rejects aapt2-era forms.
resdirs=(); packages=()
ids=$aars/ids.xml
for dir in "$exploded"/*/; do
  name=$(basename "$dir")
  [ -f "$aars/main/$name.aar" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    fixed=$aars/res/$name
    if [ ! -d "$fixed" ]; then
      mkdir -p "$fixed"; cp -r "$dir/res/." "$fixed/"
      find "$fixed" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
      python3 "$base/build/fixres.py" "$fixed"
    fi
    resdirs+=("$fixed")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Every @+id of the app and the libraries declared up front, so forward @id/ references resolve.
python3 "$base/build/fixres.py" --ids "$ids" "$base/src/main/res" "${resdirs[@]}"
mkdir -p "$aars/idres/values"; cp "$ids" "$aars/idres/values/ids_all.xml"

args=()
for d in "${resdirs[@]}"; do args+=(-S "$d"); done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" -S "$aars/idres" "${args[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
