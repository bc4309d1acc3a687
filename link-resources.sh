#!/usr/bin/env bash
# Build step run by Maven (pom.xml) in generate-sources: expands the AARs' classes into
# target/classes, links their resources and the app's with Debian's aapt2 into
# target/resources.ap_, giving the app's resources the ids of the committed R.java, writes the
# libraries' R sources and the config through which Robolectric finds the linked resources.
set -euo pipefail
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

overlays=()
packages=()
for aar in $(tr ':' ' ' < "$t/aars.txt"); do
    d="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        aapt2 compile --dir "$d/res" -o "$d.zip"
        overlays+=(-R "$d.zip")
    fi
done

# R.java's decimal fields become aapt2's stable ids; the style Theme_Kringum is Theme.Kringum.
awk '/static final class/ { type = $5 }
     /static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
                    printf "com.britevan.kringum:%s/%s = 0x%x\n", type, name, $6 }' \
    src/main/java/com/britevan/kringum/R.java > "$t/stable-ids.txt"

aapt2 compile --dir src/main/res -o "$t/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay --stable-ids "$t/stable-ids.txt" --emit-ids "$t/emitted-ids.txt" \
    --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -A src/main/assets "${overlays[@]}" "$t/app.zip"
# Only the committed R.java is the app's R class.
rm "$t/generated-sources/r/com/britevan/kringum/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.britevan.kringum
EOF
