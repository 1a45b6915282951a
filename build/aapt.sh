#!/usr/bin/env bash
# Called by Maven (antrun) from the project root.
#   build/aapt.sh main: unpacks target/aar-files/main/*.aar, puts their classes in target/classes,
#     and compiles src/main/res with the libraries' res: the app's R (constant ids), each
#     library's own R (same values) and target/resources.ap_ for Robolectric.
#   build/aapt.sh test: unpacks target/aar-files/test/*.aar into target/test-classes.
set -euo pipefail
set_=$1
t=target
classes=$t/classes; [ "$set_" = test ] && classes=$t/test-classes
mkdir -p "$classes" "$t/aar/$set_"

for aar in "$t/aar-files/$set_"/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aar/$set_/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      # What aapt v1 rejects in these libraries: <id name=".."/> in values, format on
      # android: attrs, forward @id/ references in layouts.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qou "$jar" -x 'META-INF/*' -d "$classes"; fi
  done
done
if [ "$set_" != main ]; then exit 0; fi

# aapt only when the manifest, the res or the libraries changed
gen=$t/generated-sources/r
stamp=$t/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res "$t/aar/main" "$0" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
rm -rf "$gen" && mkdir -p "$gen" "$t/aapt"
res=(-S src/main/res)
for r in "$t"/aar/main/*/res; do if [ -d "$r" ]; then res+=(-S "$r"); fi; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  -J "$gen" --output-text-symbols "$t/aapt" -F "$t/resources.ap_"

# Each library reads its own <package>.R: its R.txt names, with the values of the app's R.txt.
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
for d in "$t"/aar/main/*/; do
  if [ -s "$d/R.txt" ]; then echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt"; fi
done > "$t/aapt/libs.txt"
for pkg in $(cut -d' ' -f1 "$t/aapt/libs.txt" | sort -u); do
  [ "$pkg" = "$app" ] && continue
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"
    awk -v p="$pkg" '$1 == p { print $2 }' "$t/aapt/libs.txt" | xargs cat | sort -k2,2 -k3,3 -u |
      awk 'NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; kind[$2 " " $3] = $1; next }
        ($2 " " $3) in val {
          if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
          print "    public static " kind[$2 " " $3] " " $3 " = " val[$2 " " $3] ";" }
        END { if (type != "") print "  }" }' "$t/aapt/R.txt" -
    echo "}"; } > "$out"
done
touch "$stamp"
