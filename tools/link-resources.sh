#!/usr/bin/env bash
# Build step that Maven runs at generate-sources: unpacks the AARs that maven-dependency-plugin
# copied to target/aars and puts their classes where javac and surefire see them, links the app's
# and the AARs' resources with Debian's aapt into the R classes and target/resources.ap_, and
# writes the test_config.properties that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
resources=(-S src/main/res)
packages=()
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    # androidx.test comes with Robolectric and serves the tests alone
    case $(basename "$aar") in
        androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
    if [ -d "$dir/res" ]; then resources+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -m -f --auto-add-overlay -M src/main/AndroidManifest.xml "${resources[@]}" -I "$framework" \
    -F "$target/resources.ap_" -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=net.cyviro.vsimon.dolgozapp
PROPERTIES
