#!/bin/bash
set -e
npm ci
mkdir -p target && cd target
C=../node_modules/@capacitor/android/capacitor/src/main
echo "<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>$(
  printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' \
  androidx.appcompat appcompat 1.4.2 aar androidx.coordinatorlayout coordinatorlayout 1.2.0 aar androidx.webkit webkit 1.4.0 aar \
  org.apache.cordova framework 10.1.1 aar org.robolectric android-all 14-robolectric-10818077 jar \
  org.robolectric robolectric 4.18.1 jar junit junit 4.13.2 jar)</dependencies></project>" > pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=lib
for a in lib/*.aar; do
  x=$(basename $a .aar); unzip -qo $a -d $x; unzip -qo $x/classes.jar -d classes
  [ -d $x/res ] && aapt2 compile --dir $x/res -o $x.zip
  P=$P:$(grep -oP 'package="\K[^"]*' $x/AndroidManifest.xml)
done
aapt2 compile --dir $C/res -o capacitor.zip
aapt2 compile --dir ../src/main/res -o app.zip
aapt2 link -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml *.zip -A ../src/main/assets -A $C/assets \
  --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:} -o app.apk
javac -d classes -cp "classes:lib/*" $(find ../src/*/java $C/java gen -name '*.java')
java -cp "../src/test/resources:classes:lib/*" org.junit.runner.JUnitCore com.seltetra.app.MainActivityTest
