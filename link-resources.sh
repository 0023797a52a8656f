#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes go
# to target/classes (test scope: target/test-classes), and the main ones' resources are linked with
# the app's by Debian's aapt, which writes R for the app, for app.music and for each library.
set -euo pipefail
cd "$(dirname "$0")"
rdir=$1
out=target/aar/unpacked
mkdir -p "$out" "$rdir" target/classes target/test-classes
res_args=()
packages=app.music
for scope in main test; do
  classes=target/classes
  [ "$scope" = test ] && classes=target/test-classes
  for aar in target/aar/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    # The test scope holds the main AARs too; they are already unpacked.
    [ "$scope" = test ] && [ -e "target/aar/main/$name.aar" ] && continue
    dir=$out/$name
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ "$scope" = main ] && [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
      # aapt v1 knows no <id/> element.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res_args+=(-S "$dir/res")
      packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$rdir" -F target/resources.ap_
