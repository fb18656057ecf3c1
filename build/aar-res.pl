# Rewrites an AAR's res/ in place for Debian's aapt v1 (see build/prepare.sh). Argument: the res folder.
use strict; use File::Find;
my $res = shift;
find(sub {
  return unless /\.xml$/ && -f;
  my $dir = $File::Find::dir; my $file = $_;
  open(my $in, '<', $file) or die; my @lines = <$in>; close $in;
  my (@out, %seen);
  for (@lines) {
    if ($dir =~ m{/values[^/]*$}) {
      next if /<macro\b/;
      s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
      s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
      s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
      %seen = () if /<declare-styleable/;
      if (/<attr name="(android:[^"]+)"/) { next if $seen{$1}++ || $1 eq 'android:lStar'; }
    } else {
      s{"\@id/}{"\@+id/}g if $dir =~ m{/layout[^/]*$};
      s{\s*android:lStar="[^"]*"}{}g;
    }
    push @out, $_;
  }
  open(my $o, '>', $file) or die; print $o @out; close $o;
}, $res);
