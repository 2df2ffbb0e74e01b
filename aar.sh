#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar onto the class path, makes R and
# the resource apk with Debian's aapt, and tells Robolectric where they are.
set -e
t=target
mkdir -p $t/classes $t/gen $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes -x 'META-INF/*'
    done
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
    # androidx res clashes with support-compat 28's; their R classes come out the same without it
    [[ $aar == */androidx.* || ! -d $d/res ]] || res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/gen -F $t/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.m.msh.isf\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
